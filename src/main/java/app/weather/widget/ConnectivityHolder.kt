/*
 * Looks up the system ConnectivityManager once, at construction, for NetworkCallbackRegistrar to
 * register and unregister callbacks on.
 */
package app.weather.widget

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHolder(
    context: Context
) {
    val connectivityManager: ConnectivityManager =
        context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
}
