package com.tencent.tbs.ug.component.service.license;

/**
 * 错误码定义
 */
public class LicenseCode {
    /**
     * Online failures map to 2xx codes when checking the cached license, and to 3xx codes after a
     * fetch. The server's own nonzero error code is passed through unchanged.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_100 = 100;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;

    // 授权信息校验
    public static final int CODE_206 = 206; //  License info 解析失败

    public static final int CODE_202 = 202; // License 解析失败
    public static final int CODE_203 = 203; // 签名校验失败
    public static final int CODE_204 = 204; // 签名不匹配
    public static final int CODE_205 = 205; // Payload 解析失败
    public static final int CODE_207 = 207; // License info 为空
    public static final int CODE_208 = 208; // 授权类型与使用方式不符
    public static final int CODE_209 = 209; // 授权秘钥与设备记录秘钥不一致
    public static final int CODE_210 = 210; // 授权包名不匹配
    public static final int CODE_211 = 211; // 授权屏幕横竖屏不匹配
    public static final int CODE_212 = 212; // 在线授权受阻
    public static final int CODE_213 = 213; // 授权有效期已过期
    public static final int CODE_214 = 214; // 默认授权密钥过期
    public static final int CODE_215 = 215; // 业务授权密钥未设置
    public static final int CODE_216 = 216; // 授权密钥改变

    // 在线授权
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;
    /**
     * 309 covers both a non-200 status and a null body.
     */
    public static final int CODE_309 = 309; // 授权服务器返回httpResponse 错误
    public static final int CODE_310 = 310; // 授权服务器返回httpResponse 解析异常
    public static final int CODE_311 = 311; // 授权服务器返回httpResponse 解析异常
    public static final int CODE_312 = 312; // 授权服务器返回token解析异常
    public static final int CODE_313 = 313; // 授权服务器返回验签信息解析异常
    public static final int CODE_314 = 314; // 使用密钥验签失败
    public static final int CODE_315 = 315; // 验签失败
    public static final int CODE_316 = 316; // Payload 解析失败
    public static final int CODE_317 = 317; // License info 解析失败
    public static final int CODE_318 = 318; // License info 为空
    public static final int CODE_319 = 319; // 授权类型不一致
    public static final int CODE_320 = 320; // 授权密钥不一致
    public static final int CODE_321 = 321; // 授权包名不一致
    public static final int CODE_322 = 322; // 在线授权受阻

}
