/*
 * Extension functions send one Firebase Analytics event, named by a prefix joined with the event
 * name, carrying a single string parameter. Every overload funnels into the three-argument form.
 */
package engine.app.analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

fun Fragment.logGAEvents(eventN: String?) {
    // If the fragment has no context, nothing is logged.
    context?.logGAEvents(eventN)
}

fun Context.logGAEvents(eventN: String?) {
    logGAEvents(eventN, null, null)
}

fun Context.logGAEvents(eventN: String?, paramN: String?) {
    logGAEvents(eventN, paramN, null)
}

fun Context.logGAEvents(eventN: String?, paramN: String?, paramV: String?) {
    eventN?.let {
        val prefixedEvent = EngineAnalyticsConstant.fireBasePrefix + "_" + eventN

        // Example: logGAEvents("share") sends the event prefix_share with the parameter share set
        // to share.
        val paramName = paramN ?: eventN
        val paramValue = paramV ?: paramName

        var bundle = Bundle()
        bundle.putString(paramName, paramValue)

        FirebaseAnalytics.getInstance(this).logEvent(prefixedEvent, bundle)
    }
}
