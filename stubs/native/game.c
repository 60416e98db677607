/*
 * Stand-in for the game's native library (libgame, the C++ game on cocos2d-x): the JNI functions
 * that the Java side calls log their call and arguments through android.util.Log, tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_torbebex_ermj_WebViewController_MonkeyPlayEffect(JNIEnv *env,
		jclass cls, jstring functionName, jstring param)
{
	const char *name = (*env)->GetStringUTFChars(env, functionName, NULL);
	const char *value = (*env)->GetStringUTFChars(env, param, NULL);
	char message[1024];
	snprintf(message, sizeof message, "MonkeyPlayEffect %s %s", name, value);
	(*env)->ReleaseStringUTFChars(env, functionName, name);
	(*env)->ReleaseStringUTFChars(env, param, value);
	logCall(env, message);
}

JNIEXPORT void JNICALL Java_com_torbebex_ermj_video_VideoView_doFinishCallback(JNIEnv *env,
		jobject self, jint luaCallback)
{
	char message[64];
	snprintf(message, sizeof message, "doFinishCallback %d", (int) luaCallback);
	logCall(env, message);
}
