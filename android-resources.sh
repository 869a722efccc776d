#!/bin/bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (target/classes), then makes R for the app
# and for every AAR package, and the resources apk; then tells Robolectric that apk and the
# manifest, whose receivers it registers.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=
PACKAGES=
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  mkdir -p $d
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $T/classes -x 'META-INF/*'; fi
  done
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  PACKAGES="$PACKAGES:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res $RES -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${PACKAGES#:}
{ echo "android_resource_apk=$(pwd)/$T/resources.ap_"
  echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"
} > $T/test-classes/com/android/tools/test_config.properties
