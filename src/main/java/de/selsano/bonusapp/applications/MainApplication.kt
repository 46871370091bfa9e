/*
 * Sets up process-wide state at startup. It stores itself in a static field, configures a shared
 * Jackson ObjectMapper, starts ACRA crash reporting with a custom sender factory and then
 * initialises APIClient. It also supplies the tracker setup that MatomoApplication asks for, and
 * companion members expose this state to the rest of the app.
 */
package de.selsano.bonusapp.applications

import android.content.Context

import androidx.multidex.MultiDex

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.logging.CrashSenderFactory

import org.acra.ACRA
import org.acra.annotation.ReportsCrashes
import org.acra.config.ConfigurationBuilder
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.MatomoApplication

@ReportsCrashes
class MainApplication : MatomoApplication() {
	/**
	 * Runs in the constructor, before onCreate, so applicationContext() already works during
	 * onCreate.
	 */
	init {
		instance = this
	}

	override fun onCreate() {
		super.onCreate()

		objectMapper = ObjectMapper()
		// Unknown JSON properties are skipped instead of failing, and a single value is read as a
		// one-element array wherever an array is expected.
		objectMapper?.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
		objectMapper?.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)

		val builder = ConfigurationBuilder(this)
		builder.setReportSenderFactoryClasses(CrashSenderFactory::class.java)
		ACRA.init(this, builder.build())

		APIClient.getInstance().init(this)
	}

	override fun onCreateTrackerConfig(): TrackerBuilder {
		return TrackerBuilder.createDefault("https://analytics.example/piwik", 7)
	}

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		MultiDex.install(this)
	}

	companion object {
		const val LOG_TAG = "selsano-BonusApp"
		const val SHARED_PREFERENCES_FILE_KEY = "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY"

		private var instance: MainApplication? = null
		/**
		 * Stays null until onCreate runs, so callers use safe calls or must run after startup.
		 */
		var objectMapper: ObjectMapper? = null
			private set

		/**
		 * Throws ClassCastException when the given app is not a MainApplication.
		 */
		fun get(app: MatomoApplication): MainApplication {
			return app as MainApplication
		}

		fun applicationContext(): Context {
			return instance!!.applicationContext
		}
	}
}
