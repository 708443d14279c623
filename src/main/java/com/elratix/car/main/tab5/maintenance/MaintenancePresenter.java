/*
 * Presenter for the maintenance screen, inheriting only the contract's empty onStart.
 */
package com.elratix.car.main.tab5.maintenance;

public class MaintenancePresenter extends MaintenanceContract.Presenter {
    
}
