/*
 * Glance widget whose every placed instance shows WidgetContent.
 */
package app.weather.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent

class WeatherWidget : GlanceAppWidget() {

    /**
     * Exact asks Glance to compose for each size the launcher gives the widget.
     */
    override val sizeMode = SizeMode.Exact

    /**
     * Each placed widget renders WidgetContent, which reads its own Glance state.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { WidgetContent() }
    }
}
