/*
 * Holds one cancel reason string with two booleans, selectedFlag and hasAdditionReasion, all set
 * by the one constructor.
 */
package app.sytetec.models;

public class CancelReasionModel {

    public String cancelReasons;
    public boolean selectedFlag;
    /**
     * The false initializer never survives, because the only constructor assigns this field.
     */
    public boolean hasAdditionReasion = false;

    public CancelReasionModel(String cancelReasons, boolean hasAdditionReasion, boolean selectedFlag) {
        this.cancelReasons = cancelReasons;
        this.hasAdditionReasion = hasAdditionReasion;
        this.selectedFlag = selectedFlag;
    }
}
