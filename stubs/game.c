/* Stand-in for the game's C++ library: each native logs its name and arguments under the tag "game". */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GAME(name, ...) JNIEXPORT void JNICALL Java_com_torvovo_trgame_TRGame_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

static void say(JNIEnv *env, const char *format, ...)
{
	char line[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

/* The string's text in the next of three buffers, or "null". */
static const char *s(JNIEnv *env, jstring str)
{
	static char buffers[3][1024];
	static int next;
	if (!str)
		return "null";
	char *out = buffers[next++ % 3];
	const char *text = (*env)->GetStringUTFChars(env, str, 0);
	snprintf(out, 1024, "%s", text);
	(*env)->ReleaseStringUTFChars(env, str, text);
	return out;
}

GAME(nativeInit, jobject obj) { say(env, "nativeInit"); }
GAME(nativeWXOrQQLoginFailed) { say(env, "nativeWXOrQQLoginFailed"); }
GAME(nativeWXShareCB, jboolean ok) { say(env, "nativeWXShareCB %d", ok); }
GAME(nativeGetHeaderImgCB, jbyteArray data) { say(env, "nativeGetHeaderImgCB %d", data ? (*env)->GetArrayLength(env, data) : -1); }
GAME(nativeGetWXAccessToken, jstring token, jstring openId, jstring expires) { say(env, "nativeGetWXAccessToken %s %s %s", s(env, token), s(env, openId), s(env, expires)); }
GAME(nativeAlipayResult, jstring no, jint code, jstring msg) { say(env, "nativeAlipayResult %s %d %s", s(env, no), code, s(env, msg)); }
GAME(nativewxpayResult, jstring no, jint code, jstring msg) { say(env, "nativewxpayResult %s %d %s", s(env, no), code, s(env, msg)); }
