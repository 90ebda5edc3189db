/* Stand-in for the native library libBedo.so that MainActivity.onCreate loads with System.loadLibrary("Bedo").
   The real library ships with the game; this empty one only lets the load succeed on the JVM. */
