/*
 * Switches between two schedule panels (verano and invierno) with previous and next buttons, and
 * moves a marker across a bar to show which one is open. changeHorario wraps the index, sets
 * visibility and moves the marker. onWindowFocusChanged places the marker once the bar has been
 * laid out.
 */
package com.veltenex.marinagreenwich.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.veltenex.marinagreenwich.R;

import java.util.ArrayList;
import java.util.List;

public class HorariosActivity extends BaseActivity {

    private ImageButton previousImageButton, nextImageButton;
    /**
     * Index of the visible panel in horariosList; 0 is verano, the first one added.
     */
    private int currentHorario = 0;
    private List<View> horariosList;
    private View barraNaranjaView;
    private RelativeLayout barraRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.horarios);
        findViews();
        
        horariosList = new ArrayList<View>();

        previousImageButton = (ImageButton) findViewById(R.id.horarios_button_left);
        nextImageButton = (ImageButton) findViewById(R.id.horarios_button_right);

        barraRelativeLayout = (RelativeLayout) findViewById(R.id.barraRelativeLayout);
        barraNaranjaView = findViewById(R.id.barraNaranjaView);

        horariosList.add(findViewById(R.id.horarios_layout_verano));
        horariosList.add(findViewById(R.id.horarios_layout_invierno));

        previousImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeHorario(-1);
            }
        });

        nextImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeHorario(1);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // The bar has no width before layout, so sizing waits for window focus. Each panel
            // gets half the bar, so a 600 px bar gives a 300 px marker.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barraRelativeLayout.getWidth() / horariosList.size(), barraRelativeLayout.getHeight());
            layoutParams.setMargins(((barraRelativeLayout.getWidth() * currentHorario) / horariosList.size()), 0, 0, 0);
            barraNaranjaView.setLayoutParams(layoutParams);
        }
    }

    private void changeHorario(int move) {
        // Adding the size keeps the value non-negative before the %, so with two panels both
        // buttons simply toggle: from 0, (0 - 1 + 2) % 2 = 1 and (0 + 1 + 2) % 2 = 1.
        currentHorario += move + horariosList.size();
        currentHorario %= horariosList.size();
        for (int index = 0; index < horariosList.size(); index++) {
            horariosList.get(index).setVisibility((index == currentHorario) ? View.VISIBLE : View.GONE);
        }

        // The left margin is width * index / 2: 0 for verano and 300 px for invierno on a 600 px
        // bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barraRelativeLayout.getWidth() / horariosList.size(), barraRelativeLayout.getHeight());
        layoutParams.setMargins(((barraRelativeLayout.getWidth() * currentHorario) / horariosList.size()), 0, 0, 0);
        barraNaranjaView.setLayoutParams(layoutParams);
    }
}
