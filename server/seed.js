// Seeds the new database that start.sh lays with the made-up questions and patient reports of
// seed.json.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');

const base = config.serverURL;
const headers = { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey };

async function call(method, url, body, contentType = 'application/json') {
  const res = await fetch(base + url, {
    method,
    headers: { ...headers, 'Content-Type': contentType },
    body: contentType === 'application/json' ? JSON.stringify(body) : body,
  });
  if (!res.ok) throw new Error(`${method} ${url}: ${res.status} ${await res.text()}`);
  return res.json();
}

function answers([question, answerOne, answerTwo, answerThree, answerFour, rightAnswer]) {
  return { question, answerOne, answerTwo, answerThree, answerFour, rightAnswer };
}

async function main() {
  const seed = require('./seed.json');
  for (const q of seed.PharmacyArabLite) await call('POST', '/classes/PharmacyArabLite', answers(q));
  const slots = ['imageOne', 'imageTwo', 'imageThree', 'imageFour', 'imageFive'];
  for (const report of seed.PatientReport) {
    const patient = { patientName: report.patientName };
    for (const [i, image] of report.images.entries()) {
      const data = fs.readFileSync(path.join(__dirname, 'seed', image));
      const file = await call('POST', '/files/' + image, data, 'image/png');
      patient[slots[i]] = { __type: 'File', name: file.name };
    }
    const saved = await call('POST', '/classes/PatientReport', patient);
    const pointer = { __type: 'Pointer', className: 'PatientReport', objectId: saved.objectId };
    for (const q of report.questions) {
      await call('POST', '/classes/PharmacyReportArabic', { patientReport: pointer, ...answers(q) });
    }
  }
  console.log('seeded');
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
