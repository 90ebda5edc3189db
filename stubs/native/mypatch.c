/* Stand-in for the native patch library libmypatch.so that com.beldelin.mypatch.MypatchHelper loads.
   The real one ships with the game; this one only takes the call MypatchHelper.InitPatch makes, so that Init runs
   on the JVM. (JNI's JNIEXPORT/JNICALL add nothing on Linux; the arguments are JNIEnv*, jobject and three jstring.) */
void Java_com_beldelin_mypatch_MypatchHelper_InitPatch(void *env, void *self, void *key, void *appdir, void *extdir) {
}
