/*
 * Finds an instrumentation environment by reflection at runtime. It looks up a class by name,
 * calls that class's static no-argument getInstance, and returns the result only if it implements
 * InstrumentationEnvironment. Every failed step logs a message and returns null, so callers must
 * handle a null result.
 */
package app.telemetry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationLoader {
    public static InstrumentationEnvironment loadEnvironment() {
        Class<?> environment;
        try {
            environment = Class.forName("com.splunk.mint.instrumentation.Environment");
        } catch (ClassNotFoundException cnfe) {
            // A missing class is an expected case, so it is logged at info level, which Logger
            // shows only in debug mode.
            Logger.info("Instrumentation Environment object can not be located in this runtime");
            return null;
        }

        Method envGetter;
        try {
            envGetter = environment.getMethod("getInstance");
        } catch (NoSuchMethodException e) {
            Logger.warn("Instrumentation Environment object is not implementing method:getInstance e: " + e);
            e.printStackTrace();
            return null;
        }

        Object instrumentEnv;
        try {
            // A null receiver is passed, so getInstance has to be static for this call to work.
            instrumentEnv = envGetter.invoke(null);
        } catch (InvocationTargetException e) {
            Logger.warn("Instrumentation Environment:getInstance invocation failed e: " + e);
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            Logger.warn("Instrumentation Environment object:getInstance invocation failed e: " + e);
            e.printStackTrace();
            return null;
        }

        // A null result also fails this check, so it ends in the same warning and null return.
        if (instrumentEnv instanceof InstrumentationEnvironment) {
            return (InstrumentationEnvironment) instrumentEnv;
        } else {
            Logger.warn("Instrumentation Environment object is not implementing interface:" + InstrumentationEnvironment.class.toString());
            return null;
        }
    }
}
