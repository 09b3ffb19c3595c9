/* Stand-in for SenseTime's sensetime.senseme.com.effects.utils.EffectsManager (vendor demo module with
 * native code, licence and model files): init only records that it was called. */
package sensetime.senseme.com.effects.utils;

public final class EffectsManager {
    private static final EffectsManager INSTANCE = new EffectsManager();
    private boolean initialized;

    public static EffectsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
