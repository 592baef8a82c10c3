#!/usr/bin/env bash
# Unpacks the AARs and apklibs that maven-dependency-plugin copied to target/aar, puts their
# classes on the class path (target/classes), and runs Debian's aapt to write R for the app and
# for every library with resources. Also writes Robolectric's test_config.properties.
set -euo pipefail
T=target
X=$T/aar-x
mkdir -p $X $T/classes $T/generated-sources/r $T/generated-sources/apklib $T/test-classes/com/android/tools
res=() pkgs=()
for f in $T/aar/*.aar $T/aar/*.apklib; do
  [ -e "$f" ] || continue
  d=$X/$(basename "$f")
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d $T/classes 2>/dev/null || [ $? -eq 11 ]; }
    done
    [ -d "$d/src" ] && cp -r "$d"/src/. $T/generated-sources/apklib/
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$p" ] && { [ ! -e "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$p"); fi
  fi
done
# The app calls setRefreshing() for its first load (FirstFragment, TecketsFragment, DriverListActivity ...), as
# later PullToRefresh releases call the refresh listener then; the served apklib 2.1.1 does so only on a pull.
b=$T/generated-sources/apklib/com/handmark/pulltorefresh/library/PullToRefreshBase.java
if [ -e "$b" ] && ! grep -q 'manual refresh calls the listener' "$b"; then
  perl -0pi -e 's/(protected void onRefreshing\(final boolean doScroll\) \{\n)/$1\t\tif (mState == State.MANUAL_REFRESHING) { \/\/ manual refresh calls the listener\n\t\t\tif (null != mOnRefreshListener) mOnRefreshListener.onRefresh(this);\n\t\t\telse if (null != mOnRefreshListener2 && mCurrentMode == Mode.PULL_FROM_START) mOnRefreshListener2.onPullDownToRefresh(this);\n\t\t\telse if (null != mOnRefreshListener2 && mCurrentMode == Mode.PULL_FROM_END) mOnRefreshListener2.onPullUpToRefresh(this);\n\t\t}\n/' "$b"
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# The first commit holds its own com.sq.jz.driver.Manifest.
rm -f $T/generated-sources/r/com/sq/jz/driver/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sq.jz.driver
EOT
