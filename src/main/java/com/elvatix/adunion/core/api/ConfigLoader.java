/*
 * Loads the server configuration in two chained network requests. loadEnvConfig fetches a list of
 * environment rules, picks the first whose marker file exists in the app's files dir, then calls
 * loadConfig. loadConfig formats the config URL with the chosen environment and passes a
 * successful response to AdPositionCache.parseConfig. The listener learns the outcome through
 * onSucceed after parsing or onFailed with a message.
 */
package com.elvatix.adunion.core.api;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.network.NetworkClient;
import com.elvatix.library.network.RequestCallback;
import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoader {
    /**
     * Both URLs are built when the class is first loaded, so the adunion.server property must be
     * set before then to take effect. The template's four %s slots take the app id, package name,
     * environment and SDK version.
     */
    private static final String competitiveUrlTemplate = ApiUrls.buildUrl("service/sdk/config/competitive?app_id=%s&pkg=%s&env=%s&ver=%s");
    private static final String envConfigUrl = ApiUrls.buildUrl("service/sdk/config/env");

    public static void loadEnvConfig(final String auAppId, final OnAuInitListener listener) {
        NetworkClient.getInstance().request(envConfigUrl, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        // Rules are tried in array order and the loop stops at the first match, so
                        // earlier entries take priority; with no match the environment keeps its
                        // current value.
                        for (int i = 0; i < length; i++) {
                            JSONObject tempJson = jsonArray.optJSONObject(i);
                            String env = tempJson.optString("env");
                            String condition = tempJson.optString("condition");
                            Logger.d("initEnvConfig condition = " + condition + ",env = " + env);
                            if (AdUnionSdk.setEnvIfFileExists(condition, env)) {
                                Logger.d("initEnvConfig current condition = " + condition + ",env = " + env);
                                break;
                            }
                        }
                    }
                    // The config request follows whether or not a rule matched.
                    loadConfig(auAppId, listener);
                } catch (JSONException e) {
                    // A malformed environment response is not fatal, and loading continues with
                    // the current environment.
                    loadConfig(auAppId, listener);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                String errorMsg = volleyError == null ? "" : volleyError.getMessage();
                Logger.d("initEnvConfig onError = " + errorMsg);
                // A transport failure here ends the chain: loadConfig is not called and the
                // listener gets the error text.
                if (listener != null) {
                    listener.onFailed(errorMsg);
                }
            }
        });
    }

    public static void loadConfig(String auAppId, final OnAuInitListener listener) {
        // The environment is read now, after loadEnvConfig may have changed it.
        String url = String.format(competitiveUrlTemplate, auAppId, AdUnionSdk.getPackageName(), AdUnionSdk.getEnv(), AdUnionSdk.getSdkVersion());
        NetworkClient.getInstance().request(url, new RequestCallback<String>() {

            @Override
            public void onSuccess(String responseString) {
                Logger.d("initConfig current thread = ", Thread.currentThread().getName());
                Logger.d("initConfig response = ", responseString);
                try {
                    JSONObject rootJson = new JSONObject(responseString);
                    int code = rootJson.optInt("code");
                    String message = rootJson.optString("message");
                    JSONObject dataJson = rootJson.optJSONObject("data");
                    // Only code 10000 counts as success; any other code reports the server's
                    // message as the failure.
                    if (code != 10000) {
                        if (listener != null) {
                            listener.onFailed(message);
                        }
                    } else {
                        // Parsing replaces all cached positions before the success callback, so
                        // listeners see the new config.
                        AdPositionCache.parseConfig(dataJson);
                        Logger.d("Ad Union init success callback.");
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        // Unparseable JSON is reported with a fixed message instead of the server
                        // text.
                        listener.onFailed("SDK init failed");
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getMessage());
                }
            }
        });
    }
}
