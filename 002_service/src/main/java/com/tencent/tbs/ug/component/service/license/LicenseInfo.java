/*
 * Holds the fields of a parsed license for the offline and online checkers to test; it has only
 * getters and setters. The two checkers read some fields differently: for screenMode the offline
 * checker treats -1 as any mode, while the online checker compares it exactly.
 */
package com.tencent.tbs.ug.component.service.license;

import java.util.Map;

/**
 * 授权信息, type 为 of - 离线, ol - 在线 licenseKey 为 default 时采用默认密钥
 */
public class LicenseInfo {

    private String product;

    /**
     * 允许的屏幕模式，-1 表示全部允许
     */
    private int screenMode;

    private String extra;

    private long createTime;
    /**
     * The offline checker tests this only for the default key, and treats 0 as never expiring.
     */
    private long expireTime; // 授权过期时间戳

    /**
     * The offline checker adds this to the stored activation time st; for example, st 1000 plus
     * 500 gives a deadline of 1500.
     */
    private long validDuration; // 有效时长，0 表示不限制

    /**
     * The value default selects the default-key path in the offline checker; the online checker
     * requires this to equal the key passed to verify.
     */
    private String licenseKey; // 授权密钥
    private String type; // 授权类型，ol - 在线授权, of - 离线授权

    private Map<String, String> params; // 拓展参数

    /**
     * The online checker skips its server refresh while this is less than one day old.
     */
    private long checkTime;
    /**
     * Offline checks split this string and also accept the entry all; online checks need the whole
     * string to equal the app package name.
     */
    private String packageNames; // 授权的包名，多个用逗号分隔
    /**
     * A blocked online license still reaches the refresh step, but verification reports 212 or
     * 322.
     */
    private boolean blocked; // 是否被阻断

    public void setLicenseKey(String str) {
        licenseKey = str;
    }

    public void setType(String str) {
        type = str;
    }

    public void setPackageNames(String str) {
        packageNames = str;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getType() {
        return type;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public String getProduct() {
        return product;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public String getExtra() {
        return extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setCheckTime(long timestamp) {
        checkTime = timestamp;
    }

    public void setCreateTime(long timestamp) {
        createTime = timestamp;
    }

    public void setProduct(String str) {
        product = str;
    }

    public void setExtra(String str) {
        extra = str;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long timestamp) {
        expireTime = timestamp;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setValidDuration(long timestamp) {
        validDuration = timestamp;
    }

    public void setBlocked(boolean bool) {
        blocked = bool;
    }

    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    public void setParams(Map<String, String> map) {
        params = map;
    }
}
