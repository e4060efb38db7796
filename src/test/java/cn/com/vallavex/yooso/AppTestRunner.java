/*
 * Ties the test JVM to a single StubServer. The static field starts it on port 0, so the OS picks
 * a free port, and the static block publishes its address. The class-loader config keeps this
 * runner and the server class shared across Robolectric sandboxes.
 */
package cn.com.vallavex.yooso;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs the app's tests under Robolectric with one server stand-in for the whole JVM, started before
 * any test creates the app, so that AppConfig reads the stand-in's address as the app's server.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public static final StubServer server = StubServer.start(0);

	static {
		System.setProperty("yooso.server", server.baseUrl());
		// The test page URL comes from the base URL by replacing its "app/" segment; a base
		// without that segment stays unchanged.
		System.setProperty("yooso.test.page", server.baseUrl().replace("app/", "shiyou/index.html"));
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Excluding these classes from Robolectric's instrumenting class loader keeps one copy of
		// each, so every test sees the single static server started here.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(AppTestRunner.class.getName())
				.doNotAcquireClass(StubServer.class.getName())
				.build();
	}
}
