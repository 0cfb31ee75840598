package com.veltenex.marinagreenwich;

/**
 * The Class C. Used to define constants used around the app.
 */
public class C 
{

	/**
	 * The minimum loading time.
	 */
	public static final long min_time_loading =  4000;
	
	/**
	 * This is the id of the fixed marina in the app.
	 */
	public static final int puerto_id = 3;
	
	/**
	 * The Class url contains the url of the sources used in app.
	 */
	public static final class url
	{
		/**
		 * The Constant base_url is the base url for the resources on server.
		 */
		public static final String base_url = "http://api.harbourservice.example/";
		
		/**
		 * The Constant base_api is the base url for the api on server.
		 */
		public static final String base_api = base_url + "api/";
		
		/**
		 * The Constant api_comercio, is the api to get comercios from server.
		 */
		public static final String api_comercio = base_api + "comercio.php";
		
		/**
		 * The Constant api_contacto, is the contacto api on server.
		 */
		public static final String api_contacto = base_api + "contacto.php";
				
		/**
		 * The Constant api_enlace, is the api to get enlaces from server.
		 */
		public static final String api_enlace = base_api + "enlace.php";
		
		/**
		 * The Constant api_evento, is the api to get eventos from server.
		 */
		public static final String api_evento = base_api + "evento.php";
		
		/**
		 * The Constant api_imagen, is the api to get imagenes from server.
		 */
		public static final String api_imagen = base_api + "imagen.php";
		
		/**
		 * The Constant api_menu, is the api to get menus from server.
		 */
		public static final String api_menu = base_api + "menu.php";

		/**
		 * The Constant api_noticia, is the api to get noticias from server.
		 */
		public static final String api_noticia = base_api + "noticia.php";
		
		/**
		 * The Constant api_producto, is the api to get productos from server.
		 */
		public static final String api_producto = base_api + "producto.php";
		
		/**
		 * The Constant api_promocion, is the api to get promociones from server.
		 */
		public static final String api_promocion = base_api + "promocion.php";
		
		/**
		 * The Constant api_puerto, is the api to get puerto from server.
		 */
		public static final String api_puerto = base_api + "puerto.php";
		
		/**
		 * The Constant api_tipocomercio, is the api to get tipocomercio from server.
		 */
		public static final String api_tipocomercio = base_api + "tipocomercio.php";
		
		/**
		 * The Constant api_video, is the api to get videos from server.
		 */
		public static final String api_video = base_api + "video.php";
		
		

		/**
		 * The Constant base_icon is the base url for the icon static resources on server.
		 */
		public static final String base_icon = base_url + "contents/icon/";
		
		/**
		 * The Constant base_image is the base url for the image static resources on server.
		 */
		public static final String base_image = base_url + "contents/cache/image/";
		
		/**
		 * The Constant base_logo is the base url for the logo static resources on server.
		 */
		public static final String base_logo = base_url + "contents/cache/logo/";
		/**
		 * The Constant base_publi is the url for the banner api on server.
		 */
		public static final String base_publi = base_url + "api_banner.php";
		
	}
}
