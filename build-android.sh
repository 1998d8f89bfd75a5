#!/usr/bin/env bash
# Android resource step, run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied the AARs to target/aar/main and target/aar/test:
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. aapt v1 over src/main/res and every AAR's res: target/app-res.apk and R.java for the app and every
#     library package, all with the same ids
#  3. R2.java, ButterKnife's constant copy of R, for com.brilario.clasmanage
#  4. Robolectric's com/android/tools/test_config.properties (resource apk + manifest)
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd); T=${1:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES="com.brilario.clasmanage"
R2_PACKAGES="com.brilario.clasmanage"
GEN=$T/generated-sources/r; X=$T/aar/x
rm -rf "$GEN" "$X"; mkdir -p "$GEN" "$X" "$T/classes" "$T/test-classes"

res=(-S "$BASE/src/main/res"); pkgs=$EXTRA_PACKAGES
for scope in main test; do
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name="..."/> in values (lifecycle, savedstate)
      grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
      res+=(-S "$d/res")
    fi
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  done
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
extra=$(tr ' ' '\n' <<<"$pkgs" | grep -v "^$APP_PKG\$" | grep . | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$T/app-res.apk"

for p in $R2_PACKAGES; do
  dir=$GEN/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app-res.apk
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
