/*
 * Stand-in for the camera SDK's CameraSdkParameterInfo: the picker's settings going in (single
 * mode, max_image) and the chosen paths coming back (image_list), passed under EXTRA_PARAMETER.
 * show_camera, croper_image and filter_image are ignored: the stand-in picker neither takes
 * photos nor crops or filters.
 */
package com.webxh.common.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {
    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private boolean single_mode = false;
    private int max_image = 9;
    private ArrayList<String> image_list;

    public boolean isSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public void setShow_camera(boolean show_camera) {
    }

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setCroper_image(boolean croper_image) {
    }

    public void setFilter_image(boolean filter_image) {
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
