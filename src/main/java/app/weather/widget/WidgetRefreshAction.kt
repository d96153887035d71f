package app.weather.widget

import Z1.D_2

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent

class WidgetRefreshAction : GlanceAppWidget() {

    override val sizeMode = D_2.a

    /**
     * Each placed widget renders WidgetContent, which reads its own Glance state.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { WidgetContent() }
    }
}
