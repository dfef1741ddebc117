/*
 * Reads the policy text and the functions text from app assets through one shared instance. Each
 * getter returns its field when that field holds non-empty text, and otherwise reads its asset
 * with readAsset.
 */
package cn.zenmerel.privacy.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Load the text of private privacy_policy.
 */
public class PolicyTextLoader {

    private static PolicyTextLoader instance;

    public static PolicyTextLoader getInstance() {
        if (instance == null) {
            synchronized (PolicyTextLoader.class) {
                instance = new PolicyTextLoader();
            }
        }
        return instance;
    }

    private String functionsText;
    private String privacyPolicyText;

    /** Read the data from asset. */
    private static String readAsset(Context context, String assetName) {

        StringBuilder result = new StringBuilder("");
        String line;
        AssetManager assetManager = context.getResources().getAssets();
        BufferedReader reader = null;
        InputStreamReader st = null;
        try {
            // The asset is decoded as UTF-8 and rebuilt line by line with a newline after each
            // line, so a final line that had no newline gains one.
            st = new InputStreamReader(assetManager.open(assetName), StandardCharsets.UTF_8);
            reader = new BufferedReader(st);
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (IOException e) {
            // On a read error the stack trace is printed and control falls through the finally
            // block to return null, so callers must handle a null result.
            e.printStackTrace();
        } finally {
            // The two readers are closed separately, each in its own guard, so a failure closing
            // one still lets the other close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (st != null) {
                try {
                    st.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public String getFunctionsText(Context context) {
        if (!TextUtils.isEmpty(functionsText)) {
            return functionsText;
        }
        return readAsset(context, "functions.txt");
    }

    public String getPrivacyPolicyText(Context context) {
        if (!TextUtils.isEmpty(privacyPolicyText)) {
            return privacyPolicyText;
        }
        return readAsset(context, "privacy_policy_njqh.txt");
    }
}
