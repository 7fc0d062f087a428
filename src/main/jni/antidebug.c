/*
 * AntiDebugWrapper 의 native 구현: /proc 으로 디버거, JDWP 스레드, 후킹 라이브러리를 확인한다.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>

/* /proc/self/status 의 TracerPid, 읽을 수 없으면 0 */
static int tracer_pid(void) {
	char line[256];
	int pid = 0;
	FILE *f = fopen("/proc/self/status", "r");
	if (f == NULL) {
		return 0;
	}
	while (fgets(line, sizeof(line), f) != NULL) {
		if (sscanf(line, "TracerPid: %d", &pid) == 1) {
			break;
		}
	}
	fclose(f);
	return pid;
}

/* path 의 첫 줄을 줄바꿈 없이 buf 에 읽는다, 실패하면 0 */
static int read_line(const char *path, char *buf, int size) {
	FILE *f = fopen(path, "r");
	if (f == NULL) {
		return 0;
	}
	if (fgets(buf, size, f) == NULL) {
		buf[0] = '\0';
	}
	fclose(f);
	buf[strcspn(buf, "\n")] = '\0';
	return 1;
}

JNIEXPORT jboolean JNICALL
Java_com_dalleria_appironlib_wrapper_AntiDebugWrapper_check_1system_1first(JNIEnv *env, jobject thiz) {
	return tracer_pid() != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_dalleria_appironlib_wrapper_AntiDebugWrapper_check_1system_1second(JNIEnv *env, jobject thiz) {
	char path[320], name[64];
	struct dirent *entry;
	jboolean found = JNI_FALSE;
	DIR *dir = opendir("/proc/self/task");
	if (dir == NULL) {
		return JNI_FALSE;
	}
	while (!found && (entry = readdir(dir)) != NULL) {
		snprintf(path, sizeof(path), "/proc/self/task/%s/comm", entry->d_name);
		if (entry->d_name[0] != '.' && read_line(path, name, sizeof(name))
				&& strncmp(name, "JDWP", 4) == 0) {
			found = JNI_TRUE;
		}
	}
	closedir(dir);
	return found;
}

JNIEXPORT jstring JNICALL
Java_com_dalleria_appironlib_wrapper_AntiDebugWrapper_check_1system_1third(JNIEnv *env, jobject thiz) {
	char path[64], name[64] = "";
	int pid = tracer_pid();
	if (pid != 0) {
		snprintf(path, sizeof(path), "/proc/%d/comm", pid);
		read_line(path, name, sizeof(name));
	}
	return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jboolean JNICALL
Java_com_dalleria_appironlib_wrapper_AntiDebugWrapper_check_1system_1fourth(JNIEnv *env, jobject thiz) {
	char line[512];
	jboolean found = JNI_FALSE;
	FILE *f = fopen("/proc/self/maps", "r");
	if (f == NULL) {
		return JNI_FALSE;
	}
	while (!found && fgets(line, sizeof(line), f) != NULL) {
		if (strstr(line, "frida") || strstr(line, "xposed") || strstr(line, "substrate")) {
			found = JNI_TRUE;
		}
	}
	fclose(f);
	return found;
}
