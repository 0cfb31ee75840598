/*
 * Shows one of five route panels (maritima, carretera, avion, tren, publico) at a time and moves a
 * marker view along a bar to show which one is open. The previous and next buttons call
 * changeRuta, which wraps the index, sets each panel's visibility and moves the marker.
 * onWindowFocusChanged repeats the marker placement once the bar has real dimensions. The
 * remaining buttons hand off to other screens: a full-screen image of the sea route, a maps route,
 * the dialer and a mail app.
 */
package com.veltenex.marinagreenwich.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.veltenex.marinagreenwich.R;

import java.util.ArrayList;
import java.util.List;

public class ComollegarActivity extends BaseActivity {

    private ImageButton rutaMaritimaImageButton;
    private ImageButton previousImageButton, nextImageButton;
    /**
     * Index into rutasList of the visible panel; it starts at 0, the first panel added in
     * onCreate.
     */
    private int currentRuta = 0;
    private List<View> rutasList;
    private View barraNaranjaView;
    private RelativeLayout barraRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.comollegar);
        findViews();
        rutasList = new ArrayList<View>();

        previousImageButton = (ImageButton) findViewById(R.id.comollegar_button_left);
        nextImageButton = (ImageButton) findViewById(R.id.comollegar_button_right);
        rutaMaritimaImageButton = (ImageButton) findViewById(R.id.comollegar_button_maritima);

        barraRelativeLayout = (RelativeLayout) findViewById(R.id.barraRelativeLayout);
        barraNaranjaView = findViewById(R.id.barraNaranjaView);

        // The order of these adds fixes each panel's index and so its marker slot: index 0 takes
        // the leftmost fifth of the bar.
        rutasList.add(findViewById(R.id.comollegar_layout_maritima));
        rutasList.add(findViewById(R.id.comollegar_layout_carretera));
        rutasList.add(findViewById(R.id.comollegar_layout_avion));
        rutasList.add(findViewById(R.id.comollegar_layout_tren));
        rutasList.add(findViewById(R.id.comollegar_layout_publico));

        previousImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeRuta(-1);
            }
        });

        nextImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changeRuta(1);
            }
        });

        rutaMaritimaImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ComollegarActivity.this, ImageViewerActivity.class);
                intent.putExtra("imageResource", R.drawable.img_comollegar_maritimo);
                startActivity(intent);
            }
        });

        Button mapsButton = (Button) findViewById(R.id.comollegar_button_trazaruta);
        mapsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_VIEW on a maps URL lets the system pick a maps app or browser; the daddr
                // parameter carries the destination coordinates.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?xyz=xyz&daddr=40.000000,-1.000000"));
                startActivity(intent);
            }
        });

        Button telefonoButton = (Button) findViewById(R.id.comollegar_button_telefono);
        telefonoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tel: URI with ACTION_VIEW opens the dialer with the number filled in, without
                // placing the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:900000000"));
                startActivity(intent);
            }
        });

        Button emailButton = (Button) findViewById(R.id.comollegar_button_email);
        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_VIEW on a mailto: URI opens a mail app addressed to that recipient.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@harbour.example"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // Before layout the bar reports zero width, so the marker is sized here once the
            // window has focus. With a 500 px bar and 5 panels the marker is 100 px wide.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barraRelativeLayout.getWidth() / rutasList.size(), barraRelativeLayout.getHeight());
            layoutParams.setMargins(((barraRelativeLayout.getWidth() * currentRuta) / rutasList.size()), 0, 0, 0);
            barraNaranjaView.setLayoutParams(layoutParams);
        }
    }

    private void changeRuta(int move) {

        // Adding the list size before the modulo keeps the sum non-negative, since Java's % keeps
        // the sign of the dividend. With 5 panels, going back from 0 gives (0 - 1 + 5) % 5 = 4,
        // the last panel; going forward from 4 gives (4 + 1 + 5) % 5 = 0.
        currentRuta += move + rutasList.size();
        currentRuta %= rutasList.size();

        for (int index = 0; index < rutasList.size(); index++) {

            // Only the selected panel is VISIBLE; GONE on the others also removes them from the
            // layout.
            rutasList.get(index).setVisibility((index == currentRuta) ? View.VISIBLE : View.GONE);
        }

        // The left margin is width * index / count, so a 500 px bar at index 2 puts the marker 200
        // px from the left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barraRelativeLayout.getWidth() / rutasList.size(), barraRelativeLayout.getHeight());
        layoutParams.setMargins(((barraRelativeLayout.getWidth() * currentRuta) / rutasList.size()), 0, 0, 0);
        barraNaranjaView.setLayoutParams(layoutParams);
    }
}
