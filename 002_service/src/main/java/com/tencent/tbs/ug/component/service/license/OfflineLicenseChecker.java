/*
 * Checks a license key entirely on the device and reports through the callback. verify decodes the
 * key and checks the signed envelope and its payload. It then checks the license type, the package
 * list, the screen mode and the registered key, in that order. Each check that fails reports its
 * own code and stops. The last step depends on the lck value stored in LicenseSettings, which
 * checkValidity decrypts to compare the activation time against validDuration.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.utils.EncodingUtils;
import com.tencent.mtt.external.reader.utils.KeyDecoder;
import com.tencent.mtt.external.reader.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineLicenseChecker implements LicenseChecker {

    private Context context = null;
    private LicenseCallback callback = null;

    public OfflineLicenseChecker(Context ctx, LicenseCallback cb) {
        context = ctx;
        callback = cb;
    }

    @Override
    public void verify(String key) {
        SignedEnvelope envelope;
        try {
            // Any failure while decoding or parsing the key counts as 202.
            envelope = LicenseUtils.parseEnvelope(EncodingUtils.decode(key));
        } catch (Throwable err) {
            callback.onFailure(LicenseCode.CODE_202);
            return;
        }

        boolean verified;
        try {
            verified = LicenseUtils.verifySignature(envelope);
        } catch (Exception err) {
            callback.onFailure(LicenseCode.CODE_203);
            return;
        }

        if (!verified) {
            callback.onFailure(LicenseCode.CODE_204);
            return;
        }

        String payload;
        try {
            payload = LicenseUtils.getPayload(envelope);
        } catch (Exception err) {
            callback.onFailure(LicenseCode.CODE_205);
            return;
        }

        LicenseInfo licenseInfo;
        try {
            licenseInfo = LicenseUtils.parseLicenseInfo(payload);
        } catch (JSONException err) {
            callback.onFailure(LicenseCode.CODE_206);
            return;
        }

        if (licenseInfo == null) {
            callback.onFailure(LicenseCode.CODE_207);
            return;
        }

        // Only licenses of type of pass here, compared without regard to case; ol gives 208.
        if (!licenseInfo.getType().equalsIgnoreCase("of")) {
            callback.onFailure(LicenseCode.CODE_208);
            return;
        }

        String packageNames = licenseInfo.getPackageNames();
        // For example, the list "com.a,all" accepts any package because of the all entry; entries
        // are compared exactly, so a space after a comma stops a match.
        String[] packageNameList = packageNames.split(",");

        boolean validPackage = false;
        for (String pkg: packageNameList) {
            if (pkg.equals(context.getPackageName()) || pkg.equals("all")) {
                validPackage = true;
                break;
            }
        }

        if (!validPackage) {
            callback.onFailure(LicenseCode.CODE_210);
            return;
        }

        // A license screen mode of -1 allows every device screen mode.
        if (ScreenUtils.getScreenMode(context) != licenseInfo.getScreenMode() && licenseInfo.getScreenMode() != -1) {
            callback.onFailure(LicenseCode.CODE_211);
            return;
        }

        // lck holds the key registered on this device; an empty value means none.
        String registeredKey = LicenseSettings.getInstance(context).getString("lck", "");

        // With the default license key and nothing registered, only expireTime matters: 0 means no
        // limit, otherwise the current time must not be past it. Once a key is registered, the
        // default license is checked like any other.
        if (licenseInfo.getLicenseKey().equals("default")) {
            if (TextUtils.isEmpty(registeredKey)) {
                if (System.currentTimeMillis() > licenseInfo.getExpireTime() && licenseInfo.getExpireTime() != 0) {
                    callback.onFailure(LicenseCode.CODE_214);
                }else {
                    callback.onSuccess();
                }
            }else {
                checkValidity(licenseInfo, registeredKey);
            }

        } else {
            // A non-default license needs a registered key, else 215.
            if (TextUtils.isEmpty(registeredKey)) {
                callback.onFailure(LicenseCode.CODE_215);
                return;
            }
            checkValidity(licenseInfo, registeredKey);
        }
    }

    /**
     * Decrypts the registered key's storage record and checks its activation time against
     * validDuration, ending in a single callback call.
     */
    private void checkValidity(LicenseInfo licenseInfo, String registeredKey) {
        JSONObject storageJson;
        try {
            String raw = LicenseUtils.decryptStorage(KeyDecoder.decode(registeredKey));
            storageJson = new JSONObject(raw);
        } catch (Throwable err) {
            // A registered key that cannot be decrypted reports 216 when it is the literal
            // default, otherwise 209.
            if (registeredKey.equals("default")) {
                callback.onFailure(LicenseCode.CODE_216);

            }else {
                callback.onFailure(LicenseCode.CODE_209);
            }
            return;
        }

        if (licenseInfo.getValidDuration() == 0) {
            callback.onSuccess();
            return;
        }

        // optLong gives 0 when st is absent. With st 1000 and validDuration 500 the deadline is
        // 1500: a current time of 1500 passes, and 1501 gives 213.
        long activationTime = storageJson.optLong("st");
        long deadline = activationTime + licenseInfo.getValidDuration();

        if (System.currentTimeMillis() <= deadline) {
            callback.onSuccess();
        } else {
            callback.onFailure(LicenseCode.CODE_213);
        }
    }

}
