/*
 * Base class for server request tasks. It stores the Context, the token and a ConfigManager, and
 * builds action URLs through that manager. It also remembers the last URL built and keeps a
 * request-success flag. Subclasses configure a handler in their constructors and implement run,
 * which returns the parsed list.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;

import java.util.List;

public abstract class ICloudTask<T> {

  private static final String TAG = "ICloudTask";

  protected int capacity = 2;// default
  protected float loadFactor = 0.75f;// default

  protected Context mContext;
  protected String mToken;

  protected ConfigManager mConfigManager;
  /**
   * Starts true and changes only through setRequestSuccess, which a subclass calls when its
   * handler reports an error.
   */
  private boolean requestSuccess = true;

  public ICloudTask(Context context, String token) {
    this.mContext = context;
    this.mToken = token;
    // The manager is fetched once here; the instance getApi uses this field, while the static
    // getApi looks the manager up again on each call.
    mConfigManager = ConfigManager.getInstance(mContext);
  }

  private String url = "";

  /**
   * Static variant that can be used without a task. It logs and returns null when the context, the
   * action or the manager is missing, and unlike the instance method it does not update the stored
   * url.
   */
  public static String getApi(Context context, ApiAction choice) {
    String url = null;
    if (context != null && choice != null
        && ConfigManager.getInstance(context) != null) {
      url = ConfigManager.getInstance(context).buildUrl(choice);
    } else {
      Logger.error(
          TAG, "getApi error, ctx:" + context + ",choice:" + choice);
    }
    return url;
  }

  protected String getApi(ApiAction choice) {
    String url = null;
    if (mConfigManager != null && choice != null) {
      // The built URL is stored so getUrl returns it. A null manager or null action returns null
      // and keeps the previous stored value.
      this.url = mConfigManager.buildUrl(choice);
      url = this.url;
    }
    return url;
  }
  

  public abstract List<T> run() throws WeaverException;

  public String getTestUrl(String choiceUrl) {
    // Joins the server domain and choiceUrl by plain string concatenation, with no separator
    // added, and stores the result as the current url.
    url = mConfigManager.getServerDomain() + choiceUrl;
    return url;
  }

  public String getUrl() {
    // Returns the empty string until getApi or getTestUrl has set a value.
    return url;
  }

  public boolean isRequestSuccess() {
    return requestSuccess;
  }

  public void setRequestSuccess(boolean requestSuccess) {
    this.requestSuccess = requestSuccess;
  }

}
