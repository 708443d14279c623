/*
 * Holds one address record as seven String fields, each exposed through a plain getter and setter
 * with no validation or conversion, so every field stays null until its setter is called.
 */
package com.elratix.car.widget.selectCity;

public class AddrListEntity {
    /**
     * All values, ids and grade included, are kept as text and nothing here parses them, so
     * callers comparing ids compare strings.
     */
    private String addr_id;
    private String p_addr_id;
    private String addr_path;
    private String addr_grade;
    private String local_name;
    private String zip_code;
    private String cod;

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getP_addr_id() {
        return p_addr_id;
    }

    public void setP_addr_id(String p_addr_id) {
        this.p_addr_id = p_addr_id;
    }

    public String getAddr_path() {
        return addr_path;
    }

    public void setAddr_path(String addr_path) {
        this.addr_path = addr_path;
    }

    public String getAddr_grade() {
        return addr_grade;
    }

    public void setAddr_grade(String addr_grade) {
        this.addr_grade = addr_grade;
    }

    public String getLocal_name() {
        return local_name;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }
}
