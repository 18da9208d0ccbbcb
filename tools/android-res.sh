#!/usr/bin/env bash
# Runs after maven-dependency-plugin copy-dependencies put every AAR under target/aar-files/{main,test}/<g>/<a>/<v>/.
#  0. unzips them to target/aar{,-test}/<g>/<a>/<v>/ and patches AAR values that aapt1 rejects
#  1. runs aapt (v1) over the app res + every AAR res -> R.java (constant ids) for the app package and the extra app
#     packages, target/R.txt, target/resources.ap_ (binary resources for Robolectric); then a slim R per AAR package
#     from the AAR's R.txt with the merged values (tools/r-from-txt.awk)
#  2. writes cc.alvavia.app.baselib.R2 (ButterKnife-style copy of baselib's R)
#  3. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test AARs)
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR="$OUT/aar"; TEST_AAR="$OUT/aar-test"; GEN="$OUT/generated-sources/r"
APP_EXTRA_PACKAGES="cc.alvavia.app.baselib com.alvavia.hardware"
# resources of these AARs are not merged (classes only)
RES_SKIP="com/android/support android/arch"
# AARs whose resources win over the others (Gradle would order dependents before dependencies)
RES_FIRST="com/google/android/material androidx/appcompat"

# unzip every copied AAR: target/aar-files/{main,test}/<g>/<a>/<v>/x.aar -> target/aar{,-test}/<g>/<a>/<v>/
unzip_aars() { # src dest
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' -print0 | while IFS= read -r -d '' f; do
    rel="$(dirname "${f#$1/}")"; mkdir -p "$2/$rel"; unzip -qo "$f" -d "$2/$rel"
  done
}
unzip_aars "$OUT/aar-files/main" "$AAR"
unzip_aars "$OUT/aar-files/test" "$TEST_AAR"

# aapt1 compatibility fixes of AAR values (written by aapt2-era tooling):
#  <id name="x"/>                         -> <item type="id" name="x"/>
#  <attr format="float" name="android:x"/> -> <attr name="android:x"/>   (aapt1: "already been defined")
find "$AAR" -path '*/res/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
  s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
  s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;'
#  layouts that reference @id/x before its @+id/x (aapt1: "No resource found"): declare every id of R.txt
find "$AAR" -name R.txt -print0 | while IFS= read -r -d '' rt; do
  d="$(dirname "$rt")"; [ -d "$d/res" ] || continue
  ids=$(awk '$1=="int" && $2=="id" {print "  <item type=\"id\" name=\""$3"\"/>"}' "$rt")
  [ -n "$ids" ] || continue
  mkdir -p "$d/res/values"
  printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" > "$d/res/values/aapt1_ids.xml"
done

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK" >&2; exit 1; }

mapfile -t LIBS < <(find "$AAR" -name AndroidManifest.xml -printf '%h\n' | sort)
ordered=()
for p in $RES_FIRST; do for d in "${LIBS[@]}"; do [[ "$d" == "$AAR/$p/"* ]] && ordered+=("$d"); done; done
for d in "${LIBS[@]}"; do
  skip=0; for p in $RES_FIRST; do [[ "$d" == "$AAR/$p/"* ]] && skip=1; done
  [ $skip = 0 ] && ordered+=("$d")
done

res_args=(-S "$BASE/src/main/res")
lib_r=()
pkgs=($APP_EXTRA_PACKAGES)
rm -rf "$OUT/merged-assets"; mkdir -p "$OUT/merged-assets"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/merged-assets/"
for d in "${ordered[@]}"; do
  rel="${d#$AAR/}"; skip=0
  for p in $RES_SKIP; do [[ "$rel" == "$p/"* ]] && skip=1; done
  [ $skip = 1 ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    lib_r+=("$pkg=$d/R.txt")
  fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$OUT/merged-assets/"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package cc.alvavia.app.saas \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$OUT/merged-assets" \
  -J "$GEN" \
  --extra-packages "$extra" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
set +x

# one R per AAR package, holding only that AAR's symbols (its R.txt) with the merged values
for e in "${lib_r[@]}"; do
  pkg="${e%%=*}"; txt="${e#*=}"
  [[ " ${pkgs[*]} " == *" $pkg "* ]] && continue
  dir="$GEN/${pkg//.//}"; mkdir -p "$dir"
  [ -f "$dir/R.java" ] && continue   # two AARs with one package: first wins
  awk -v pkg="$pkg" -f "$BASE/tools/r-from-txt.awk" "$OUT/R.txt" "$txt" > "$dir/R.java"
done

# ButterKnife-style R2 for baselib: same constants, class renamed
sed -e 's/^public final class R {/public final class R2 {/' \
  "$GEN/cc/alvavia/app/baselib/R.java" > "$GEN/cc/alvavia/app/baselib/R2.java"

# AAR classes onto the class path
mkdir -p "$OUT/classes" "$OUT/test-classes"
unpack_classes() { # dir-of-aars dest
  find "$1" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 2>/dev/null |
    while IFS= read -r -d '' j; do unzip -qo "$j" -d "$2"; done
}
unpack_classes "$AAR" "$OUT/classes"
[ -d "$TEST_AAR" ] && unpack_classes "$TEST_AAR" "$OUT/test-classes"
echo "android-res: app R for ${pkgs[*]} + ${#lib_r[@]} AAR R classes, $(( ${#res_args[@]} / 2 )) res dirs"
