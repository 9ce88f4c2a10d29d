#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib, puts their classes on the class path and makes R
# and the compiled resources (target/resources.ap_) with Debian's aapt. Called by Maven (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked $T/generated-sources/r $T/generated-sources/pulltorefresh
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-unpacked $T/generated-sources/r $T/generated-sources/pulltorefresh
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 rejects <id name="x"/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
done
for apk in $T/aars/*.apklib; do
  dir=$T/aar-unpacked/$(basename "$apk" .apklib)
  unzip -qo "$apk" -d "$dir"
  cp -r "$dir/src/." $T/generated-sources/pulltorefresh/
  RES_ARGS+=(-S "$dir/res")
  PKGS+=(com.handmark.pulltorefresh.library)
done
for aar in $T/test-aars/*.aar; do
  dir=$T/aar-unpacked/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d $T/test-classes -x 'META-INF/*'
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx cn.rallavio.app | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I $FW --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_custom_package=cn.rallavio.app
PROPS
