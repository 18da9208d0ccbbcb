#!/bin/sh
# Server stand-in: how its TLS files were made. standin.p12 = key + self-signed cert (the stand-in's HTTPS),
# truststore.p12 = the cert alone (-Djavax.net.ssl.trustStore), np_eil_swissre_cn.crt = the app's pinned asset (PEM).
set -e
cd "$(dirname "$0")"
rm -f standin.p12 truststore.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 7300 -dname CN=service.example \
  -ext SAN=dns:service.example,dns:saas.example,dns:files.example,dns:app.example,dns:api.example,dns:localhost,ip:127.0.0.1 \
  -storetype PKCS12 -keystore standin.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore standin.p12 -storepass changeit -file ../../src/main/assets/np_eil_swissre_cn.crt
keytool -importcert -noprompt -alias standin -file ../../src/main/assets/np_eil_swissre_cn.crt \
  -storetype PKCS12 -keystore truststore.p12 -storepass changeit
