/*
 * Builds a Retrofit client with Gson for the current-weather endpoint. The base URL comes from the
 * weather.url system property, and the API key from weather.key, which is read on each call.
 */
package api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object WeatherClient {
    /**
     * This is read once, when WeatherClient is first used, so weather.url must be set before then;
     * the tests' start() touches WeatherServer.url first for that reason.
     */
    val api: WeatherApi = Retrofit.Builder()
        .baseUrl(System.getProperty("weather.url", "https://api.weatherapi.com/v1/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WeatherApi::class.java)
}

interface WeatherApi {
    @GET("current.json")
    suspend fun getWeather(
        @Query("q") location: String,
        @Query("key") key: String? = System.getProperty("weather.key")
    ): WeatherResponse
}

data class WeatherResponse(val location: Place, val current: Current)

data class Place(val name: String)

data class Current(val temp_c: Double, val condition: Condition)

data class Condition(val text: String)
