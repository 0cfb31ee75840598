/*
 * Builds the port data tree on a background thread and stores it in A.getApp().puerto. It loads
 * the port with id C.puerto_id, then its commerce types, each type's businesses and, per business,
 * the sub-lists enabled by the type's flags, then each type's icon over HTTP through DMCRequest,
 * and finally the port's images, news and videos. While A.getApp().isLaunchingApp is true, the
 * task also waits until at least C.min_time_loading milliseconds have passed since it started.
 */
package com.veltenex.marinagreenwich.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.C;
import com.veltenex.marinagreenwich.activity.MenuPrincipalActivity;
import com.veltenex.marinagreenwich.controller.ComercioController;
import com.veltenex.marinagreenwich.controller.EnlaceController;
import com.veltenex.marinagreenwich.controller.EventoController;
import com.veltenex.marinagreenwich.controller.ImagenController;
import com.veltenex.marinagreenwich.controller.MenuController;
import com.veltenex.marinagreenwich.controller.NoticiaController;
import com.veltenex.marinagreenwich.controller.ProductoController;
import com.veltenex.marinagreenwich.controller.PromocionController;
import com.veltenex.marinagreenwich.controller.PuertoController;
import com.veltenex.marinagreenwich.controller.TipocomercioController;
import com.veltenex.marinagreenwich.controller.VideoController;
import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;

public class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
    
    private Context context;
    
    public LoadDataAsyncTask (Context ctx) {
        context = ctx;
    }

    @Override
    protected Void doInBackground(Void... params) {
        long startTime = System.currentTimeMillis();
        
        Puerto puerto = PuertoController.selectByIdPuerto(C.puerto_id,context);
        
        // With no port found nothing is loaded, and null is still stored below, replacing any port
        // loaded earlier.
        if (puerto != null) {
	    	puerto.tipocomercioArray = TipocomercioController.selectByPuerto(puerto, context);
	    	
	        for (Tipocomercio tipocomercio : puerto.tipocomercioArray) {
	    		tipocomercio.comercioArray = ComercioController.selectByTipocomercio(tipocomercio, context);
	    		
	    	    for (Comercio comercio : tipocomercio.comercioArray) {
	    		    // Each sub-list is fetched only when the type's matching flag is set;
	    		    // otherwise that field keeps whatever the Comercio already held.
	    		    if (tipocomercio.imagen) comercio.imagenArray = ImagenController.selectByComercio(comercio);
	    		    if (tipocomercio.noticia) comercio.noticiaArray = NoticiaController.selectByComercio(comercio,context);
	    		    
	    		    if (tipocomercio.promocion) comercio.promocionArray = PromocionController.selectByComercio(comercio,context);
	    		    if (tipocomercio.evento) comercio.eventoArray = EventoController.selectByComercio(comercio,context);
	    		    if (tipocomercio.enlace) comercio.enlaceArray = EnlaceController.selectByComercio(comercio,context);
	    		    if (tipocomercio.menu) comercio.menuArray = MenuController.selectByComercio(comercio,context);
	    		    if (tipocomercio.producto) comercio.productoArray = ProductoController.selectByComercio(comercio,context);
	    		}
	    	    
	    	    
	    	    /* Carga el icono del tipo comercio
	    	     */
	    	    try {
	    	        // A null icon name, or one of five characters or fewer, leaves icono unset.
	    	        // Any exception while fetching or decoding is logged, and the loop moves on to
	    	        // the next type.
	    	        if (tipocomercio.urlIcono != null && tipocomercio.urlIcono.length() > 5) {
	                    byte[] buff = DMCRequest.Network.getBytes("http://www.content-host.example/contents/icon/" + tipocomercio.urlIcono, null, DMCRequest.DMCRequestMethod.Post);
	                    if (buff != null) {
	                        // decodeByteArray returns null for bytes it cannot decode; the
	                        // setDensity call then throws, and the catch below logs it.
	                        tipocomercio.icono = BitmapFactory.decodeByteArray(buff, 0, buff.length);
	                        // Android scales a bitmap by the ratio of the target density to this
	                        // value when drawing it.
	                        tipocomercio.icono.setDensity(340);
	                    }
	                }
	    	    } catch (Exception e) {
	                Log.w(MenuPrincipalActivity.class.getSimpleName(), e);
	            }
 		    }

            puerto.imagenArray = ImagenController.selectByPuerto(puerto);
            puerto.noticiaArray = NoticiaController.selectByPuerto(puerto,context);
            puerto.videoArray = VideoController.selectByPuerto(puerto);
	    }
		
        // Assigned from the background thread once loading ends.
        A.getApp().puerto = puerto;
        
        long endTime = System.currentTimeMillis();
        // Muestra el tiempo de carga
        Log.d(LoadDataAsyncTask.class.getSimpleName(), "Load time: " + (endTime - startTime));

		/* Si la app se está lanzando, espera hasta completar 4 segundos. */
        if ((endTime - startTime) < C.min_time_loading && A.getApp().isLaunchingApp) {
            // Pads the run out to C.min_time_loading while the app is launching: if that value
            // were 4000 and loading took 1500 ms, the thread would sleep 2500 ms. After launch the
            // task returns as soon as loading ends.
            try {
                Log.d(LoadDataAsyncTask.class.getSimpleName(), "Sleep time: " + (C.min_time_loading - (endTime - startTime)));
                Thread.sleep(C.min_time_loading - (endTime - startTime));
            } catch (InterruptedException e) {
                Log.w(MenuPrincipalActivity.class.getSimpleName(), e);
            }
        }
        
        return null;
    }

    /**
     * Adds no work on the UI thread; the loaded data is reached through A.getApp().puerto.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
