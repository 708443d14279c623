/*
 * Model for the maintenance screen; it adds nothing to its contract.
 */
package com.elratix.car.main.tab5.maintenance;

public class MaintenanceModel implements MaintenanceContract.Model {
    
}
