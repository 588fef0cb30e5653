/* Stand-in for the com.pbq image picker library's crop view: the crop frame shapes (see ImagePicker). */
package com.pbq.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
