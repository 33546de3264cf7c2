/*
 * createPolicy pairs a QuestionTypeLookup built with 4 and an IntConfig whose value comes from
 * SdkHelper on API level 31 and above, else 0. Subclasses receive outcomes through onError and
 * onResult.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import lookup.QuestionTypeLookup;
import policy.IntConfig;
import policy.PolicyPair;
import policy.SdkHelper;
import results.Result;

public abstract class PolicyFactory {
public static final PolicyPair createPolicy(Context context) {
    QuestionTypeLookup lookup = new QuestionTypeLookup(4);
    context.getApplicationContext();
    return new PolicyPair(lookup, new IntConfig(Build.VERSION.SDK_INT >= 31 ? SdkHelper.INSTANCE.valueFor(context) : 0));
}
abstract public void onError(Throwable t);
abstract public void onResult(Result r);
}
