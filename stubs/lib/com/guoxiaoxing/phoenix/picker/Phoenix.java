// Stand-in for Phoenix's entry point: with() starts the option builder, result() reads the
// picked files out of the result Intent.
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public final class Phoenix {

    private Phoenix() {
    }

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    /** The picked files; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<MediaEntity> result(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(PhoenixPickerActivity.EXTRA_RESULT);
        return list instanceof List ? (List<MediaEntity>) list : new ArrayList<MediaEntity>();
    }
}
