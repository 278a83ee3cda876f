/*
 * Holds a hit-test type and an extra string, built only through the two factories; createEmpty
 * gives type 0 and a null extra. Providers return it from getWebHitTestResult.
 */
package com.galvonex.web.view;

/**
 * Display the result of hittest.
 */
public class HitTestResult {
    public static HitTestResult create(int hitTestResultType, String extra) {
        return new HitTestResult(hitTestResultType, extra);
    }

    public static HitTestResult createEmpty(){
        return new HitTestResult();
    }

    private HitTestResult(){

    }

    private HitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    private int type = 0;
    private String extra;

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public interface HitTestResultProvider {
        HitTestResult getWebHitTestResult();
    }

}
