/*
 * Contract the fitness screens use to ask their host activity to go back.
 */
package au.com.synotix.ui.fitness;

public interface FitnessNavigator {

    public void goBack();

}
