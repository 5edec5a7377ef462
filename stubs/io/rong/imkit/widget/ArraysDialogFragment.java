// Stand-in for the IM kit's ArraysDialogFragment: a plain list dialog reporting the tapped index.
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ArraysDialogFragment extends DialogFragment {
    private OnArraysDialogItemListener listener;

    /** The title may be null. */
    public static ArraysDialogFragment newInstance(String title, String[] items) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("items", items);
        ArraysDialogFragment fragment = new ArraysDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ArraysDialogFragment setArraysDialogItemListener(OnArraysDialogItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setItems(requireArguments().getStringArray("items"), (dialog, which) -> listener.OnArraysDialogItemClick(dialog, which))
                .create();
    }

    public void show(FragmentManager manager) {
        show(manager, "ArraysDialogFragment");
    }

    public interface OnArraysDialogItemListener {
        void OnArraysDialogItemClick(DialogInterface dialog, int which);
    }
}
