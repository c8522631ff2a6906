/* Stand-in for the game's native library cocos2dcpp: each native*RequestComplete call prints one line,
 * name(arg1, arg2, ...), through Java's System.out, so runs and tests can read what the game was told. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void put(JNIEnv *env, char *buf, size_t size, jstring s) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf + strlen(buf), size - strlen(buf), ", %s", c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void println(JNIEnv *env, const char *line) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jclass ps = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, line));
}

static void report(JNIEnv *env, const char *name, jlong callback, jint code, int n, jstring a, jstring b, jstring c) {
	char buf[8192];
	snprintf(buf, sizeof buf, "%s(%lld, %d", name, (long long) callback, (int) code);
	if (n > 0) put(env, buf, sizeof buf - 1, a);
	if (n > 1) put(env, buf, sizeof buf - 1, b);
	if (n > 2) put(env, buf, sizeof buf - 1, c);
	strcat(buf, ")");
	println(env, buf);
}

#define FB(name) Java_com_taldelio_fuwapacainwonderland_FacebookManager_##name
#define GS(name) Java_com_taldelio_fuwapacainwonderland_GameServiceManager_##name

JNIEXPORT void JNICALL FB(nativeFBLoginRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeFBLoginRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBGetMeRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m, jstring r) {
	report(env, "nativeFBGetMeRequestComplete", cb, e, 2, m, r, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBIsFanPageLikedRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeFBIsFanPageLikedRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBGetScoresRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m, jstring r) {
	report(env, "nativeFBGetScoresRequestComplete", cb, e, 2, m, r, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBGetRequestsRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m, jstring r) {
	report(env, "nativeFBGetRequestsRequestComplete", cb, e, 2, m, r, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBSendRequestRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m, jstring ids, jstring type) {
	report(env, "nativeFBSendRequestRequestComplete", cb, e, 3, m, ids, type);
}
JNIEXPORT void JNICALL FB(nativeFBDeleteRequestRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeFBDeleteRequestRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBInviteFriendRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m, jint count, jstring ids) {
	char n[16];
	snprintf(n, sizeof n, "%d", (int) count);
	report(env, "nativeFBInviteFriendRequestComplete", cb, e, 3, m, (*env)->NewStringUTF(env, n), ids);
}
JNIEXPORT void JNICALL FB(nativeFBSharePhotoRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeFBSharePhotoRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL FB(nativeFBShareLinkRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeFBShareLinkRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL GS(nativeGameServiceLoginRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeGameServiceLoginRequestComplete", cb, e, 1, m, NULL, NULL);
}
JNIEXPORT void JNICALL GS(nativeGameServiceLogoutRequestComplete)(JNIEnv *env, jclass cls, jlong cb, jint e, jstring m) {
	report(env, "nativeGameServiceLogoutRequestComplete", cb, e, 1, m, NULL, NULL);
}
