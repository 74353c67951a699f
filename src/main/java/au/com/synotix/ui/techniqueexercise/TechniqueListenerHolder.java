/*
 * Keeps a ResponseCallback passed at construction in a private field.
 */
package au.com.synotix.ui.techniqueexercise;

import au.com.synotix.ui.ResponseCallback;

public class TechniqueListenerHolder {
    private ResponseCallback listener;

    public TechniqueListenerHolder(ResponseCallback listener) {
        this.listener = listener;
    }
}
