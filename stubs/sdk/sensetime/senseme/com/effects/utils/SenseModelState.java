// Stands in for the SenseTime effects SDK's sensetime.senseme.com.effects.utils.SenseModelState:
// the process-wide flag saying whether the face model has been loaded.
package sensetime.senseme.com.effects.utils;

public final class SenseModelState {

    public static volatile boolean modelLoaded;

    private SenseModelState() {
    }
}
