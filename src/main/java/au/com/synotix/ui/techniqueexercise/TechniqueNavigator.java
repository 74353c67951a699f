/*
 * Navigation calls the technique screens make on their host activity.
 */
package au.com.synotix.ui.techniqueexercise;

public interface TechniqueNavigator {
    void openTechniqueList(String tag);
    void openTechniqueItem(String tag, Long techniqueId);
    void goBack();
}
