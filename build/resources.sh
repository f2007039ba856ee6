#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the classpath and runs Debian's aapt over the app's and the AARs' res:
# one R.java per package and the resource apk that Robolectric loads (named in test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=us.zoom.videomeetings
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}/
  if [ ! "$aar" -nt "$file" ]; then
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"
    # Debian's aapt knows ids declared as <item type="id">, not the newer <id> tag.
    [ -d "${aar}res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "${aar}"res/values/*.xml
  fi
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  [ -d "${aar}res" ] && res+=(-S "${aar}res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)
  # An R class only for the libraries whose code reads one.
  unzip -p "${aar}classes.jar" 2>/dev/null | grep -ac "${package//.//}/R\\$" >/dev/null && packages+=:$package
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S build/overlay "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p src/main/assets
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.renrira.ssms
PROPS
