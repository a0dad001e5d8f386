/*
 * Wraps the platform android.os.DynamicEffect and its nested primitive and parameter types in thin
 * holders, each forwarding calls to the platform object it keeps and returning that object through
 * get(). A composed effect begins with startCompose, which asks the platform for an empty
 * composition. Primitives and parameters from the static factories are then placed at start times
 * through the chaining add methods. The two create overloads instead wrap an effect the platform
 * builds from a resource id or from a path and scale.
 */
package miui.os;

import android.content.Context;

public class DynamicEffect {
    public static final int INTENSITY = 0;
    public static final int SHARPNESS = 1;
    private android.os.DynamicEffect mEffect;

    public android.os.DynamicEffect get() {
        return this.mEffect;
    }

    public static class PrimitiveEffect {
        private android.os.DynamicEffect.PrimitiveEffect mEffect;

        /**
         * Unwraps the parameter, attaches it to the held platform primitive and returns this
         * wrapper so calls can chain; a null argument throws NullPointerException when get() is
         * called on it.
         */
        public PrimitiveEffect addParameter(Parameter parameter) {
            this.mEffect.addParameter(parameter.get());
            return this;
        }

        public android.os.DynamicEffect.PrimitiveEffect get() {
            return this.mEffect;
        }

        public PrimitiveEffect(android.os.DynamicEffect.PrimitiveEffect effect) {
            this.mEffect = effect;
        }
    }

    public static class Parameter {
        private android.os.DynamicEffect.Parameter mParameter;

        public android.os.DynamicEffect.Parameter get() {
            return this.mParameter;
        }

        public Parameter(android.os.DynamicEffect.Parameter parameter) {
            this.mParameter = parameter;
        }
    }

    /**
     * Private, so instances come only from startCompose or the create overloads.
     */
    private DynamicEffect() {
        this.mEffect = android.os.DynamicEffect.startCompose();
    }

    private DynamicEffect(android.os.DynamicEffect effect) {
        this.mEffect = effect;
    }

    public void clear() {
        this.mEffect.clear();
    }

    public static PrimitiveEffect createTransient(float intensity, float sharpness) {
        return new PrimitiveEffect(android.os.DynamicEffect.createTransient(intensity, sharpness));
    }

    public static PrimitiveEffect createContinuous(float intensity, float sharpness, float duration) {
        return new PrimitiveEffect(android.os.DynamicEffect.createContinuous(intensity, sharpness, duration));
    }

    public static DynamicEffect startCompose() {
        return new DynamicEffect();
    }

    public static Parameter createParameter(int id, float[] x, float[] y) {
        return new Parameter(android.os.DynamicEffect.createParameter(id, x, y));
    }

    /**
     * Unwraps the parameter and hands it to the platform effect with its time, then returns this
     * for chaining; a null parameter throws NullPointerException.
     */
    public DynamicEffect addParameter(float time, Parameter parameter) {
        this.mEffect.addParameter(time, parameter.get());
        return this;
    }

    public DynamicEffect addPrimitive(float time, PrimitiveEffect primitive) {
        this.mEffect.addPrimitive(time, primitive.get());
        return this;
    }

    public static DynamicEffect create(Context context, int resid) {
        return new DynamicEffect(android.os.DynamicEffect.create(context, resid));
    }

    public static DynamicEffect create(String path, float scale) {
        return new DynamicEffect(android.os.DynamicEffect.create(path, scale));
    }
}
