#!/usr/bin/env bash
# Links the app's resources with those of every unpacked AAR (target/aar/*/res) through Debian's aapt:
# writes R for the app and for each library package, the resource package that Robolectric reads,
# and Robolectric's test_config.properties pointing at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
out=target/generated-sources/r
mkdir -p "$out" target/robolectric-config/com/android/tools
for d in target/aar/*/; do
  if [ "$d/library.aar" -nt "$d/AndroidManifest.xml" ] || [ ! -f "$d/AndroidManifest.xml" ]; then
    (cd "$d" && jar xf library.aar && touch AndroidManifest.xml)
  fi
done
args=(-S src/main/res)
pkgs=()
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/vidosy.ap_ \
  --extra-packages "$extra"
cat > target/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/vidosy.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dralatro.vidosy
PROPS
