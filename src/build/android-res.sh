#!/bin/sh
# Android build steps Maven cannot do itself. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied every AAR dependency
# to TARGET/aars/<scope>/<groupId>.<artifactId>-<version>.aar.
#   android-res.sh BASEDIR TARGET EXTRA_R_PACKAGES(colon-separated, may be empty)
# 1. unpacks each AAR and puts its classes.jar (and libs/*.jar) on the class
#    path by unzipping it into TARGET/classes (test-scoped ones: TARGET/test-classes);
# 2. runs aapt once over src/main/res + every AAR's res/ (overlays): R.java for
#    the manifest package, EXTRA_R_PACKAGES and each AAR package with resources,
#    and the binary resources TARGET/android/resources.ap_;
# 3. writes TARGET/test-classes/com/android/tools/test_config.properties, which
#    Robolectric reads to find the manifest and the resource APK.
# Needs Debian's aapt and android-framework-res (and unzip).
set -eu
B=$1 T=$2 EXTRA=${3:-}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
S="" A="" PKGS="$EXTRA"
if [ -d "$B/src/main/assets" ]; then A="-A $B/src/main/assets"; fi
for aar in "$T"/aars/*/*.aar; do
  [ -f "$aar" ] || continue
  case "$aar" in */aars/test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -d "$d/assets" ]; then A="$A -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

X=""; if [ -n "${PKGS#:}" ]; then X="--extra-packages ${PKGS#:}"; fi
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S $A \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/android/resources.ap_" $X

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
PROPS
