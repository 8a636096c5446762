#!/bin/bash
# Android resource step for a Maven (packaging jar) build of an old android.support app.
# Run by exec-maven-plugin in generate-sources, from the project's base directory:
#   bash tools/android-res.sh <build dir>        (normally target)
# Needs: aapt, /usr/share/android-framework-res/framework-res.apk (Debian packages aapt,
# android-framework-res) and unzip. Override with AAPT=... ANDROID_FRAMEWORK_RES=...
# Input: <build dir>/aars/*.aar (main-scope AARs) and <build dir>/aars-test/*.aar (all AARs,
# test-scoped ones included), both written by maven-dependency-plugin copy-dependencies.
#  1. unpacks every AAR into <build dir>/aar/<name>/
#  2. unzips main AARs' classes.jar (+ libs/*.jar) into <build dir>/classes and test-only
#     AARs' ones into <build dir>/test-classes: Maven puts no AAR on any class path
#  3. aapt: R.java for the app and for every library package with a non-empty R.txt
#     -> <build dir>/generated-sources/r; binary resource APK -> <build dir>/resources.ap_
#  4. writes <build dir>/test-classes/com/android/tools/test_config.properties, which
#     Robolectric reads from the test class path (android_merged_manifest,
#     android_resource_apk, android_custom_package)
# Skips all of it when nothing it reads is newer than the last resources.ap_.
set -euo pipefail
shopt -s nullglob
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$PWD/src/main/AndroidManifest.xml
APK=$T/resources.ap_
PROPS=$T/test-classes/com/android/tools/test_config.properties
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-res: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
# package="..." of an AndroidManifest.xml (first occurrence)
manifest_package() { sed -n '0,/package="/s/.*package="\([^"]*\)".*/\1/p' "$1"; }

inputs=(src/main/res "$MANIFEST" "$T/aars" "$T/aars-test" "$0")
[ -d src/main/assets ] && inputs+=(src/main/assets)

if [ -f "$APK" ] && [ -f "$PROPS" ] && [ -d "$T/classes/android" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$APK" -print -quit)" ]; then
  exit 0
fi

rm -rf "$T/aar" "$T/generated-sources/r" "$APK"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$(dirname "$PROPS")"

res_args=()
pkgs=()
for aar in "$T"/aars-test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -e "$T/aars/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    unzip -q -o "$jar" -d "$dest"
  done
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
done
# skin.support: the skin stand-in (stubs/sdk) names its ids through skin.support.R
pkgs+=(skin.support)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

# -S: the app's res first (it wins over the libraries'), then the libraries' res
cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST" -I "$FRAMEWORK_RES"
  -S src/main/res "${res_args[@]}" "${assets[@]}"
  ${extra:+--extra-packages "$extra"}
  -J "$T/generated-sources/r" -F "$APK")
printf '%q ' "${cmd[@]}" > "$T/aapt-command.txt"   # for reference / running by hand
"${cmd[@]}"

cat > "$PROPS" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
