// Stand-in for the weather service: current.json on 127.0.0.1 (its URL set as weather.url)
// answers for the nearest place it knows, with weather worked out from the coordinates.
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * Reads only q, as two comma-separated numbers, ignoring other parameters, and answers 200 with
 * one of three fixed places.
 */
object WeatherServer {
    private val places = mapOf("Moscow" to (55.75 to 37.61), "Sochi" to (43.60 to 39.73), "London" to (51.5 to -0.13))
    private val conditions = listOf("Sunny", "Partly cloudy", "Overcast", "Light rain", "Snow")

    val url by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/current.json") { exchange ->
            val (lat, lon) = exchange.requestURI.query.substringAfter("q=").substringBefore("&").split(",").map(String::toDouble)
            val name = places.minBy { (_, at) -> hypot(at.first - lat, at.second - lon) }.key
            val body = """{"location":{"name":"$name"},"current":{"temp_c":${(300 - abs(lat) * 5 + lon).roundToInt() / 10.0},
                "condition":{"text":"${conditions[abs((lat * 7 + lon * 3).toInt()) % conditions.size]}"}}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}/".also { System.setProperty("weather.url", it) }
    }
}
