/*
 * Launches the app's main activity under Robolectric and returns what its first fragment shows:
 * each line of the monthly climate card, the bottom text and the trial label, or one sentence
 * saying why the card is hidden. launch can store a current city and an empty weather entry first.
 * It always starts a local monthly-climate HTTP server and points the stored climate URL at it. It
 * then builds the activity and drains the shared scheduled pool and the main looper before reading
 * any view. run prints the result for the city given in the "city" system property.
 */
package mobi.rennovik.ezweather.widget.common;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import climate.MonthlyClimateServer;
import mobi.rennovik.ezweather.widget.common.mulWidget.FragmentManagerActivity;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.CityDataManager;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.WeatherData;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric and prints what its launcher shows (README: "Run the app"):
 * mvn -B -q test -Dtest=RunApp [-Dcity=id,lat,lon]. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        System.out.println(launch(System.getProperty("city")));
    }

    /** Stores the city (id,lat,lon) with usable weather, launches the app and tells its screen. */
    static String launch(String city) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The property must read "id,lat,lon", for example "7,52.5,13.4", which stores id 7,
        // latitude 52.5 and longitude 13.4. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException. Integer.parseInt does not skip spaces, so the id is
        // trimmed, while Float.parseFloat already ignores surrounding whitespace.
        if (city != null && !city.isEmpty()) {
            String[] c = city.split(",");
            app.getSharedPreferences("city_data", Context.MODE_PRIVATE).edit()
                    .putInt("current_city_id", Integer.parseInt(c[0].trim()))
                    .putFloat("current_city_lat", Float.parseFloat(c[1]))
                    .putFloat("current_city_lon", Float.parseFloat(c[2])).commit();
            // An empty JSON object is stored as current weather because the card stays hidden when
            // there is no usable weather, as the message below reports.
            app.getSharedPreferences("weather_data", Context.MODE_PRIVATE).edit()
                    .putString("current_weather", "{}").commit();
        }
        // Port 0 lets the system choose a free port, which is read back through getAddress() when
        // the URL is built.
        HttpServer server = MonthlyClimateServer.start(0);
        try {
            // The URL is committed before the activity is built, so the card reads this server
            // rather than the default address.
            app.getSharedPreferences("widget_preference", Context.MODE_PRIVATE).edit().putString("monthly_climate_url",
                    "http://localhost:" + server.getAddress().getPort() + "/monthly").commit();
            FragmentManagerActivity activity = Robolectric.buildActivity(FragmentManagerActivity.class).setup().get();
            // get() blocks until this empty task has run on the shared pool. Only after that is
            // the main looper idled, so work that the pool posted back to the main thread gets
            // applied before the views are read.
            WidgetScheduledThreadPool.getInstance().getScheduledThreadPool().submit(new Runnable() {
                public void run() {}
            }).get();
            shadowOf(Looper.getMainLooper()).idle();
            // The first fragment's root view is the card's container, and its visibility alone
            // decides between the hidden message and the card text.
            View screen = activity.getSupportFragmentManager().getFragments().get(0).getView();
            if (screen.getVisibility() != View.VISIBLE) {
                // The reasons are checked in order: a missing city first, then unusable weather
                // data, and only if both are present is the failure blamed on the climate data.
                return "The monthly climate card is hidden: " + (new CityDataManager(app).getCurrentCityData() == null
                        ? "no current city is stored" : !WeatherData.getInstance().isCanUse()
                        ? "no usable weather data" : "no climate data could be had");
            }
            StringBuilder out = new StringBuilder();
            ViewGroup card = screen.findViewById(R.id.view_monthly_card);
            // Every child of the card is cast to TextView, so any other kind of child would throw
            // ClassCastException.
            for (int i = 0; i < card.getChildCount(); i++) {
                out.append(((TextView) card.getChildAt(i)).getText()).append('\n');
            }
            // The bottom text and the trial label are added only when they are visible and not
            // empty, so a hidden label adds no blank line.
            for (int id : new int[]{R.id.text_bottom, R.id.tv_limit_day}) {
                TextView text = screen.findViewById(id);
                if (text.getVisibility() == View.VISIBLE && text.length() > 0) {
                    out.append(text.getText()).append('\n');
                }
            }
            return out.toString();
        } finally {
            // The server is stopped in finally, so it is shut down even when building the activity
            // or reading a view throws.
            server.stop(0);
        }
    }
}
