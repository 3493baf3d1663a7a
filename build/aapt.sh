#!/bin/sh
# Unpacks the aars that Maven copied here, puts their classes on the build's class path and lets
# aapt make R (for the app and each aar with resources) and the resource apk Robolectric reads.
# Args: project dir, build dir, framework-res.apk. Runs in the folder of the copied aars.
set -e
base=$1; target=$2; framework=$3
res="-S $base/src/main/res"; pkgs=""
for aar in *.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir "$dir" && (cd "$dir" && unzip -qo "../$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$OLDPWD/$dir/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" $res -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zallarix.cn
CONF
