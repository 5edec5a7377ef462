#!/usr/bin/env bash
# Maven's initialize step: unpacks the AARs that Maven copied to target/aars, merges their classes into
# target/aar-classes.jar, makes the R classes with Debian's aapt and tells Robolectric where the
# manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-classes $T/generated-sources/r && mkdir -p $T/aar-classes $T/generated-sources/r
res=() pkgs=(io.rong.imkit io.rong.sight androidx.room)
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*' >/dev/null; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
(cd $T/aar-classes && jar cf ../aar-classes.jar .)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# the first commit holds its own Manifest.java
rm -f $T/generated-sources/r/cn/rongcloud/im/Manifest.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.rongcloud.im
EOF
