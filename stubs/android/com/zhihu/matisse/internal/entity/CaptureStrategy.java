// Stand-in for Matisse (com.zhihu:matisse) CaptureStrategy: where in-picker captures would go.
// The system picker used by this stand-in offers no capture, so the values are only kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
